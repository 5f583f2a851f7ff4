/*
 * Empty Serializable marker type with no fields or methods to inherit.
 */
package com.quaretec.dulala.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
