/*
 * An empty marker interface that presenter types implement.
 */
package com.dortefen.huangye.ultimate.activity.presenter

interface IPresenter {
}
