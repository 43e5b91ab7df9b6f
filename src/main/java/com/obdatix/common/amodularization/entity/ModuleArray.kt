/*
 * Maps positive module type ids to Gson TypeTokens in a SparseArray and rejects a second
 * registration of the same id.
 */
package com.obdatix.common.amodularization.entity

import android.util.SparseArray
import com.google.gson.reflect.TypeToken

open class ModuleArray {
    val MODULETYPE = SparseArray<TypeToken<*>>()
    fun getTypeToken(moduleType:Int):TypeToken<*>?{
        return MODULETYPE[moduleType]
    }
    fun initModuleType(moduleType:Int,dataType:TypeToken<*>?):Int{
        registerModuleType(moduleType, dataType)
        return moduleType
    }
    fun registerModuleType(moduleType:Int,dataType:TypeToken<*>?){
        // Ids of zero or below and null tokens are skipped silently, and initModuleType still
        // returns the id.
        if(moduleType<=0||dataType==null){
            return
        }
        // A duplicate id throws instead of overwriting.
        if (MODULETYPE.indexOfKey(moduleType)>=0) throw RuntimeException("GroupId 定义重叠！！！！！！")
        MODULETYPE.put(moduleType, dataType)
    }
    fun unregisterModuleType(moduleType:Int){
        if(moduleType<=0){
            return
        }
        MODULETYPE.remove(moduleType)
    }
}
