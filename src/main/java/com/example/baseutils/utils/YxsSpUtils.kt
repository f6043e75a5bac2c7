/*
 * Wraps one private SharedPreferences file, "yxsSp", opened lazily on first use through
 * BaseUtils.getContext(), so that context must be ready before any call. Every write shares one
 * Editor and commits synchronously, returning commit's success flag.
 */
package com.example.baseutils.utils

import android.content.Context
import android.content.SharedPreferences
import com.example.baseutils.BaseUtils

object YxsSpUtils {

    /**
     * Parsed by getInt and getLong, making -1 their default when a key is missing.
     */
    private const val tag = "-1"

    private const val empty = ""

    private val Sp:SharedPreferences by lazy {
        BaseUtils.getContext().getSharedPreferences("yxsSp",Context.MODE_PRIVATE)
    }

    /**
     * A single Editor reused by every put and remove; since each call commits right away, no edits
     * are left pending between calls.
     */
    private val Edit:SharedPreferences.Editor by lazy {
        Sp.edit()
    }

    fun putBoolean(name:String,value:Boolean):Boolean{
        return Edit.putBoolean(name,value).commit()
    }

    fun getBoolean(name:String,defaultValue:Boolean = false):Boolean{
        return Sp.getBoolean(name,defaultValue)
    }

    fun putString(name:String,value:String):Boolean{
        return Edit.putString(name,value).commit()
    }

    fun getString(name:String,defaultValue:String = empty):String{
        return Sp.getString(name,defaultValue)!!
    }

    fun putInt(name:String,value:Int):Boolean{
        return Edit.putInt(name,value).commit()
    }

    fun getInt(name:String,defaultValue:Int = tag.toInt()):Int{
        return Sp.getInt(name,defaultValue)
    }

    fun putFloat(name:String,value:Float):Boolean{
        return Edit.putFloat(name,value).commit()
    }

    fun getFloat(name:String,defaultValue:Float = 0f):Float{
        return Sp.getFloat(name,defaultValue)
    }

    fun putLong(name:String,value:Long):Boolean{
        return Edit.putLong(name,value).commit()
    }

    fun getLong(name:String,defaultValue:Long = tag.toLong()):Long{
        return Sp.getLong(name,defaultValue)
    }

    fun remove(name:String):Boolean{
        return Edit.remove(name).commit()
    }

}
