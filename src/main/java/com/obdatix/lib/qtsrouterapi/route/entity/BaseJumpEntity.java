package com.obdatix.lib.qtsrouterapi.route.entity;

import java.io.Serializable;

/**
 * Target of an in-app jump: jumpKey names the page, param carries its arguments as a JSON array
 * of {"key":...,"value":...} entries (see JumpParamEntity).
 */
public class BaseJumpEntity implements Serializable {
    public String jumpKey;
    public String param;
}
