/*
 * Fetches the company list for a branch as List<CompanyModel> through BaseRequest.list.
 */
package com.fenvidor.productioncart.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.model.CompanyModel;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;
import java.util.List;

public class CompaniesRequest extends BaseRequest<CompanyModel>
{

    String branch;


    public void getCompany(BaseCallBack<List<CompanyModel>> callBack, String branch) {
        // Must be set before list runs, since list calls getUrl, which reads this field.
        this.branch = branch;
        super.list(callBack);

    }

    @Override
    protected Type getTypeToken()
    {
        return new TypeToken<List<CompanyModel>>() {
        }.getType();
    }

    @Override
    public String getUrl()
    {
        // The branch goes straight into the query, e.g. "B1" gives base/company?branch=B1; a null
        // branch becomes the text "null".
        return String.format("%s/company?branch=%s", getBaseUrl(), branch);
    }
}
