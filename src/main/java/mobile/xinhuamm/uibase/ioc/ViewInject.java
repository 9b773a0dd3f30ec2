package mobile.xinhuamm.uibase.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***
 * Field annotation: the view with this id is put into the field, and when click names a method
 * (View) of the owning screen, a tap on the view calls it.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject
{
    /**
     * Id of the view to put into the field.
     */
    int id();
    /**
     * Name of the owner's method taking a View that handles clicks; empty for none.
     */
    String click() default "";
}
