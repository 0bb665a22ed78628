package com.mivaro.mobile.photo.model;

/**
 * 业务对象基类
 * 
 */
public abstract class BaseModel {

}
