package kd.bos.metadata.form;

import java.util.*;
import java.text.*;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kd.bos.dataentity.entity.LocaleString;

public class FormMetadata {
    public  LocaleString getName() {
        throw new UnsupportedOperationException("TODO");
    }
}
