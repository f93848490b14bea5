/*
 * Empty FileProvider subclass; all behaviour comes from the support-library FileProvider.
 */
package com.almeza.jxjy.permission;

import android.support.v4.content.FileProvider;

public class VersionFileProvider extends FileProvider {
}
