/*
 * Model holding the currentTime string, usable as BaseType and Serializable.
 */
package com.dortefen.huangye.ultimate.model

import com.dortefen.huangye.libnet.entry.BaseType
import java.io.Serializable

class SystemTimeBean: BaseType,Serializable  {

     var currentTime: String? = null


}
