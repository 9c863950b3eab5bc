/*
 * Contract for querying a function: its name, owner, and suspend and inline flags, plus each value
 * parameter's name, annotations, type and default-value presence by index.
 */
package app.descriptors;

import java.util.List;

import w6.l_2;

public interface FunctionDescriptor {
    int findIndexByName(String str);

    String getName();

    l_2 getOwner();

    int getValueParameterCount();

    String getParameterName(int index);

    boolean isSuspend();

    List getAnnotations();

    List getParameterAnnotations(int index);

    FunctionDescriptor getParameterType(int index);

    boolean isInline();

    boolean hasDefaultValue(int index);
}
