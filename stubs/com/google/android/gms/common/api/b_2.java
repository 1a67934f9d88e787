// Stand-in for Play services' API options marker (Api.ApiOptions).
package com.google.android.gms.common.api;

public interface b_2 {
}
