package com.obdatix.common.amodularization.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body of a module-list call: the ids of the modules a page wants, in the order they
 * were added. getModuleJsonData gives them as a JSON array such as [{"groupId":1066}].
 */
public class GeneralModule {
    private final List<Module> modules = new ArrayList<>();

    public void addModule(int groupId) {
        modules.add(new Module(groupId));
    }

    public String getModuleJsonData() {
        return new Gson().toJson(modules);
    }

    private static class Module {
        private final int groupId;

        Module(int groupId) {
            this.groupId = groupId;
        }
    }
}
