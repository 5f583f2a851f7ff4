/*
 * Holds payment options: an int result, a message, and a record listing buttons, each with a
 * display name and an int value.
 */
package com.quaretec.dulala.model;

import java.util.List;

public class OrderPayTypeBean {

    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ButtonsBean> buttons;

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public static class ButtonsBean {

            private String name;
            /**
             * The int value sits beside the display name, so code can pick a button by number
             * rather than by text.
             */
            private int value;

            public String getName() {
                return name;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
