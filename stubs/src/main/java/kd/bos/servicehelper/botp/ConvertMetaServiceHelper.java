// Stands in for the platform: conversion metadata, here the table definitions of botp_tabledefine (id, entitynumber).
package kd.bos.servicehelper.botp;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ConvertMetaServiceHelper {
    private ConvertMetaServiceHelper() {
    }

    public static TableDefine loadTableDefine(Long tableId) {
        DynamicObject row = BusinessDataServiceHelper.loadSingle(tableId, "botp_tabledefine");
        if (row == null) {
            throw new KDBizException(String.format("表定义%s不存在。", tableId));
        }
        TableDefine define = new TableDefine();
        define.setEntityNumber(row.getString("entitynumber"));
        return define;
    }
}
