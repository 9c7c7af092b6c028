package com.dev.com.advisorguest.model;

/**
 * Something a share can be sent to, known by its id.
 */
public class ShareTarget extends BaseModel {
}
