/*
 * Empty Serializable base type; NetModel extends it to inherit Serializable.
 */
package com.calbedor.plugin.dealerconsult.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
