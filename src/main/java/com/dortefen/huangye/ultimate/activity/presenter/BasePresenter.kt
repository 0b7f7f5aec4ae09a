/*
 * An empty open base class for presenters that implements IPresenter.
 */
package com.dortefen.huangye.ultimate.activity.presenter

open class BasePresenter : IPresenter {
}
