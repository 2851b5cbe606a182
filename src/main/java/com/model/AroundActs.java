/*
 * Serializable type with no fields or methods, so it carries no data of its own.
 */
package com.model;

import java.io.Serializable;

public class AroundActs implements Serializable{
}
