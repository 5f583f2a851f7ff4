/*
 * Holds a withdraw response: an int result code, a text message and a nested payload. The payload
 * carries one settings flag and a list of entries. Each entry pairs fee and tax amounts kept as
 * strings with int rates, and the special_ fields repeat the same four-value pattern alongside the
 * plain ones. Every member is a plain field with a getter and setter and no logic, so no field is
 * checked, converted or defaulted beyond Java's own zero, false and null values.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class WithdrawDataBean {

    /**
     * Defaults to 0 until set; nothing in this class gives particular values a meaning.
     */
    private int result;
    private String msg;
    /**
     * Stays null until setData is called, so readers must check it before calling
     * getData().getSetting() or getData().getData().
     */
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Groups the single settings object with the list of entries; both start as null.
     */
    public static class DataBeanX {

        private SettingBean setting;
        /**
         * The list is stored as passed, not copied, so later changes made through the caller's
         * reference show up here too.
         */
        private List<DataBean> data;

        public SettingBean getSetting() {
            return setting;
        }

        public void setSetting(SettingBean setting) {
            this.setting = setting;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Wraps one boolean, which reads false unless set.
         */
        public static class SettingBean {

            private boolean balance_special;

            /**
             * The accessor names are built from the field name as it stands, underscore included.
             */
            public boolean isBalance_special() {
                return balance_special;
            }

            public void setBalance_special(boolean balance_special) {
                this.balance_special = balance_special;
            }
        }

        /**
         * One entry of the list. The strings poundage, servicetax, special_poundage and
         * special_service_tax each sit next to an int rate field of the same stem.
         */
        public static class DataBean {

            private String type;
            private String key_name;
            private String type_name;
            /**
             * The only fractional field in the entry; the other amounts are strings and the rates
             * are whole numbers.
             */
            private double income;
            private String poundage;
            private int poundage_rate;
            private String servicetax;
            private int servicetax_rate;
            private int roll_out_limit;
            /**
             * Like selected, a plain flag that defaults to false; no method here reads or changes
             * it beyond its own getter and setter.
             */
            private boolean can;
            private boolean selected;
            private String type_id;
            private String special_poundage;
            private int special_poundage_rate;
            private String special_service_tax;
            private int special_service_tax_rate;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getKey_name() {
                return key_name;
            }

            public void setKey_name(String key_name) {
                this.key_name = key_name;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public double getIncome() {
                return income;
            }

            public void setIncome(double income) {
                this.income = income;
            }

            public String getPoundage() {
                return poundage;
            }

            public void setPoundage(String poundage) {
                this.poundage = poundage;
            }

            public int getPoundage_rate() {
                return poundage_rate;
            }

            public void setPoundage_rate(int poundage_rate) {
                this.poundage_rate = poundage_rate;
            }

            public String getServicetax() {
                return servicetax;
            }

            public void setServicetax(String servicetax) {
                this.servicetax = servicetax;
            }

            public int getServicetax_rate() {
                return servicetax_rate;
            }

            public void setServicetax_rate(int servicetax_rate) {
                this.servicetax_rate = servicetax_rate;
            }

            public int getRoll_out_limit() {
                return roll_out_limit;
            }

            public void setRoll_out_limit(int roll_out_limit) {
                this.roll_out_limit = roll_out_limit;
            }

            public boolean isCan() {
                return can;
            }

            public void setCan(boolean can) {
                this.can = can;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * The setter is public, so the selection state can be changed from outside after the
             * entry is filled.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getSpecial_poundage() {
                return special_poundage;
            }

            public void setSpecial_poundage(String special_poundage) {
                this.special_poundage = special_poundage;
            }

            public int getSpecial_poundage_rate() {
                return special_poundage_rate;
            }

            public void setSpecial_poundage_rate(int special_poundage_rate) {
                this.special_poundage_rate = special_poundage_rate;
            }

            public String getSpecial_service_tax() {
                return special_service_tax;
            }

            public void setSpecial_service_tax(String special_service_tax) {
                this.special_service_tax = special_service_tax;
            }

            public int getSpecial_service_tax_rate() {
                return special_service_tax_rate;
            }

            public void setSpecial_service_tax_rate(int special_service_tax_rate) {
                this.special_service_tax_rate = special_service_tax_rate;
            }
        }
    }
}
