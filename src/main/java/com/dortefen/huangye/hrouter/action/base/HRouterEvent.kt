/*
 * Carries the context, parsed route and optional callback DispatchCenter hands to a handler.
 */
package com.dortefen.huangye.hrouter.action.base

import android.content.Context
import com.dortefen.huangye.hrouter.callback.CallBack
import com.dortefen.huangye.hrouter.entity.TransferEntity

class HRouterEvent(val context: Context, val transferEntity: TransferEntity, val callBack: CallBack?)
