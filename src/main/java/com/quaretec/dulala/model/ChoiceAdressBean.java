/*
 * Reply listing saved addresses, parsed by Gson. Each entry has an isdefault int, a user name, a
 * mobile number, a province, a city, a district, a street and an address line.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class ChoiceAdressBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * An int read straight from the reply; this code attaches no meaning to its values.
         */
        private int isdefault;
        private String username;
        private String mobile;
        private String province;
        private String city;
        private String district;
        private String street;
        /**
         * The region parts and the address line are separate fields, and nothing here joins them.
         */
        private String address;

        public int getIsdefault() {
            return isdefault;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getStreet() {
            return street;
        }

        public String getAddress() {
            return address;
        }
    }
}
