package kd.bos.form;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;

public interface IFormView {
     FormShowParameter getFormShowParameter();
     void showTipNotification(String p0);
}
