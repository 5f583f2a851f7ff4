/*
 * Holds a category list: an int result, then a record whose category rows each hold an int id, a
 * thumbnail and a name.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class RecommendedClassificationBean {

    private int result;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Reached as getData().getCategory(), and either step may return null, so check both.
         */
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean {

            private int id;
            private String thumb;
            private String name;

            public int getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }

            public String getName() {
                return name;
            }
        }
    }
}
