// Stand-in for the QQ SDK's com.tencent.tauth.UiError: the error type the listeners take (the
// stand-ins never fail, so none is made).
package com.tencent.tauth;

public class UiError {
}
