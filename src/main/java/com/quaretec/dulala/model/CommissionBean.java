/*
 * Holds a response-style envelope of an int result code, a message string and a nested DataBean of
 * figures, exposed only through plain getters and setters. Nothing here validates or derives
 * values: each setter stores its argument unchanged and each getter returns the stored field. An
 * unset int therefore reads as 0 and an unset reference as null. Callers reach the figures through
 * getData(), whose result must be checked for null first.
 */
package com.quaretec.dulala.model;

public class CommissionBean {

    private int result;
    private String msg;
    /**
     * Null until setData is called, so getData().getTotal() on a fresh instance throws
     * NullPointerException.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * total and expect are kept as strings, so any arithmetic on them needs a parse step that
         * handles null and non-numeric text.
         */
        private String total;
        private String expect;
        /**
         * These int counters default to 0, so a count that was never set cannot be told apart from
         * a real zero.
         */
        private int invalid;
        private int unliquidated;
        private int liquidated;
        private int not_yet_withdrawed;
        private int withdrawed;
        /**
         * Declared as Object, so it holds whatever value was set; callers must check its runtime
         * type before casting.
         */
        private Object is_manage;
        private int manage;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getExpect() {
            return expect;
        }

        public void setExpect(String expect) {
            this.expect = expect;
        }

        public int getInvalid() {
            return invalid;
        }

        public void setInvalid(int invalid) {
            this.invalid = invalid;
        }

        public int getUnliquidated() {
            return unliquidated;
        }

        public void setUnliquidated(int unliquidated) {
            this.unliquidated = unliquidated;
        }

        public int getLiquidated() {
            return liquidated;
        }

        public void setLiquidated(int liquidated) {
            this.liquidated = liquidated;
        }

        public int getNot_yet_withdrawed() {
            return not_yet_withdrawed;
        }

        public void setNot_yet_withdrawed(int not_yet_withdrawed) {
            this.not_yet_withdrawed = not_yet_withdrawed;
        }

        public int getWithdrawed() {
            return withdrawed;
        }

        public void setWithdrawed(int withdrawed) {
            this.withdrawed = withdrawed;
        }

        public Object getIs_manage() {
            return is_manage;
        }

        public void setIs_manage(Object is_manage) {
            this.is_manage = is_manage;
        }

        public int getManage() {
            return manage;
        }

        public void setManage(int manage) {
            this.manage = manage;
        }
    }
}
