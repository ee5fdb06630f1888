/*
 * Loads the products of one group within a branch as List<ProductsModel> through BaseRequest.list.
 */
package com.fenvidor.productioncart.requests;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.productioncart.model.ProductsModel;
import com.fenvidor.productioncart.utils.BaseCallBack;

import java.lang.reflect.Type;
import java.util.List;

public class ProductsRequest extends BaseRequest<ProductsModel>
{

    String groupId,branch;


    public void getProducts(String groupId,String mbranch, BaseCallBack<List<ProductsModel>> callBack) {
        // Both fields must be set before list, which reads them through getUrl.
        this.groupId = groupId;
        this.branch = mbranch;
        super.list(callBack);

    }

    @Override
    protected Type getTypeToken()
    {
        return new TypeToken<List<ProductsModel>>() {
        }.getType();
    }

    @Override
    public String getUrl()
    {
        // E.g. groupId "3" and branch "B1" give base/products?gid=3&branch=B1; null values appear
        // as "null".
        return String.format("%s/products?gid="+groupId+"&branch="+branch, getBaseUrl());
    }
}
