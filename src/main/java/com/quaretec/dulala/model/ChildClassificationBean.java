/*
 * Reply listing child categories, parsed by Gson from data into an inner data list. Each entry has
 * an id, a thumb and a name.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class ChildClassificationBean {

    private int result;
    private DataBeanX data;

    public int getResult() {
        return result;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private int id;
            private String thumb;
            private String name;

            public int getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }

            /**
             * The only setter in this reply, so callers can replace the thumb after parsing.
             */
            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getName() {
                return name;
            }
        }
    }
}
