/*
 * Runtime exception that also carries the fragment it concerns.
 */
package app.fragment

import s2.t_2

class FragmentException(val fragment: t_2, message: String?) : RuntimeException(message)
