/*
 * Reply with a brand's logo, name and description, parsed by Gson into a result code and a data
 * object.
 */
package com.quaretec.dulala.model;

public class BrandIntroductionBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String logo;
        private String name;
        private String desc;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
