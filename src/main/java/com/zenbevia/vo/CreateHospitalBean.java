/*
 * Plain public fields, written by Gson under their field names; null fields are omitted.
 */
package com.zenbevia.vo;

/** Body of company/joinToCompany (Gson-serialized). */
public class CreateHospitalBean {

    public String comName;
    public String provinceCode;
    public String cityCode;
    public String address;
    public String postId;
}
