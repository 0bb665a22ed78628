/*
 * Declares a type with no methods; Uploader keeps a field of this type.
 */
package com.mivaro.mobile.photo.upload;

public interface UploadListener {
}
