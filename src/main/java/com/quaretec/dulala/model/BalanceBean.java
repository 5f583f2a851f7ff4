/*
 * An empty class, so parsing a reply into it keeps no data at all.
 */
package com.quaretec.dulala.model;

public class BalanceBean {
}
