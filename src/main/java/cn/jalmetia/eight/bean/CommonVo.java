/*
 * Empty base class whose subclasses inherit java.io.Serializable.
 */
package cn.jalmetia.eight.bean;

import java.io.Serializable;

public class CommonVo implements Serializable {
}
