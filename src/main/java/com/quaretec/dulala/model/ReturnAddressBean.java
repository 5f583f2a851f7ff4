/*
 * Holds a return address: an int result and one record with contact name, phone, province,
 * district and street names, and a detail line, all strings.
 */
package com.quaretec.dulala.model;

public class ReturnAddressBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String contact;
        private String mobile;
        /**
         * Address parts are kept separate, so a one-line address means joining them, for example
         * province_name + district_name + street_name + address.
         */
        private String province_name;
        private String district_name;
        private String street_name;
        private String address;

        public String getContact() {
            return contact;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public String getStreet_name() {
            return street_name;
        }

        public String getAddress() {
            return address;
        }
    }
}
