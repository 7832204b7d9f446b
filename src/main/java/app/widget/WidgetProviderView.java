/*
 * Final subclass of h3.c_2 that adds no members or behavior of its own.
 */
package app.widget;

import h3.c_2;

public final class WidgetProviderView extends c_2 {
}
