/*
 * Loads the groups of one company within a branch as List<GroupsModel> through BaseRequest.list.
 */
package com.fenvidor.productioncart.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.model.GroupsModel;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;
import java.util.List;

public class GroupsRequest extends BaseRequest<GroupsModel>
{

    String companyId,branch;


    public void getGroups(String companyId,String mbranch, BaseCallBack<List<GroupsModel>> callBack) {
        // Both fields must be set before list, which builds the URL from getUrl.
        this.companyId = companyId;
        this.branch = mbranch;
        super.list(callBack);

    }

    @Override
    protected Type getTypeToken()
    {
        return new TypeToken<List<GroupsModel>>() {
        }.getType();
    }

    @Override
    public String getUrl()
    {
        // The ids are concatenated into the format string before formatting, e.g. companyId "7"
        // and branch "B1" give base/groups?cid=7&branch=B1.
        return String.format("%s/groups?cid="+companyId+"&branch="+branch, getBaseUrl());
    }
}
