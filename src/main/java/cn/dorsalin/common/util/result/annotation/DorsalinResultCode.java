package cn.dorsalin.common.util.result.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * <p>标记自定义的结果码</p>
 *  
 */
@Target(ElementType.TYPE) // 只能在类上添加注解
public @interface DorsalinResultCode {
}
