/*
 * A name and value entry kept with a draft; Serializable so it can travel inside a serialized
 * CtxParamsModel.
 */
package com.zenbevia.work.checklist.model;

import java.io.Serializable;

/** DB entity; id = the owning draft's CtxParamsModel.dbid. */
public class IndexEntryInfo implements Serializable {

    private Integer id;
    private String name;
    private String value;

    public Integer getId() { return id; }
    public String getName() { return name; }
    public String getValue() { return value; }
}
