package com.zk.pers.innerinvoke;

import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;

import java.util.Map;

/**
 * Stand-in for the platform: the hooks a module offers the person module for person events. The
 * person module would call them; in this stand-in only the attendance module itself does
 * (operaPersonInfo("importPersonData", ...)).
 */
public abstract class PersPersonInnerInvokeAbstract {

    /** Outcome of the last edit: "ok" or an error code. */
    protected String retStr;

    public abstract void importPersonData(Map<String, Object> params);

    public abstract void saveImportPerson(Map<String, Object> map);

    public abstract void delRealById(Map<String, Object> map);

    public abstract void delFakeById(Map<String, Object> map);

    public abstract void doDimissionById(Map<String, Object> map);

    public abstract void recoverPerson(Map<String, Object> map);

    public abstract void edit(PersPerson newPerson, Map<String, Object> parameters);

    /** Calls this object's public method of that name taking the Map. */
    public void operaPersonInfo(String method, Map<String, Object> params) {
        PersPersonUtil.invokeMethod(this, method, params);
    }
}
