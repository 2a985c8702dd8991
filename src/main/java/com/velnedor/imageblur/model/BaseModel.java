package com.velnedor.imageblur.model;

/**
 * Common base of the response models; it carries no fields of its own.
 */
public class BaseModel {
}
