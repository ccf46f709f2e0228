package com.dalrira.updatecheck.component;

import androidx.core.content.FileProvider;

/** The SDK's own FileProvider (authority <package>.updatecheck.fileprovider) for the installer. */
public class UpdateFileProvider extends FileProvider {
}
