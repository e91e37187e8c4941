/*
 * A name and value pair, listed by CheckListSimpleActivity as "name = value" lines.
 */
package com.zenbevia.work.checklist.model;

import java.io.Serializable;

public class CtxSom implements Serializable {

    private String name;
    private String value;

    public String getName() { return name; }
    public String getValue() { return value; }
}
