/*
 * Empty FileProvider subclass that adds no behavior of its own.
 */
package com.galrarel.customer.signin.wowan;

import androidx.core.content.FileProvider;

public class WoWanFileProvider extends FileProvider {
}
