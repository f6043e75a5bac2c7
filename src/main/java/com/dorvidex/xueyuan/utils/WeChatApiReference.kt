/*
 * Mutable property reference to the api property of a bound FunctionUtils instance. Get and set
 * read and write that property through the receiver. Name, owner and signature describe it for
 * Kotlin reflection.
 */
package com.dorvidex.xueyuan.utils

import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class WeChatApiReference(utils: FunctionUtils) : MutablePropertyReference0(utils) {
    public override fun get(): Any? {
        return (this.boundReceiver as FunctionUtils).api
    }

    /**
     * Setting null or a value that is not an IWXAPI throws on the cast.
     */
    public override fun set(value: Any?) {
        (this.boundReceiver as FunctionUtils).api = value as IWXAPI
    }

    public override val name: String
        get() = "api"

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(FunctionUtils::class.java)
    }

    public override fun getSignature(): String {
        return "getApi()Lcom/tencent/mm/opensdk/openapi/IWXAPI;"
    }
}
