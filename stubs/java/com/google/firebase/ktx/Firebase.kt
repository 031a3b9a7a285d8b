// Stand-in for com.google.firebase.ktx.Firebase of firebase-common-ktx (not served here): not the real library, only
// the receiver object the remote-config extension (Firebase.remoteConfig) hangs on.
package com.google.firebase.ktx

object Firebase
