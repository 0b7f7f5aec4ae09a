/*
 * Package-private abstract base that UCommonObserver extends to become an RxJava Observer.
 */
package com.dortefen.huangye.libnet.netwrapper;

import io.reactivex.Observer;

abstract class RxObserver<T> implements Observer<T> {
}
