package com.quaretec.dulala.model;

/**
 * The footprint list: the same reply as the favourites list.
 */
public class FootPrintBean extends MyCollectionBean {
}
