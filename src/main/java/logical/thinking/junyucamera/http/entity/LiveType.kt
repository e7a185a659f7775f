/*
 * Holds a type id and type name, either of which may be null.
 */
package logical.thinking.junyucamera.http.entity

data class LiveType(
    val typeId: String?,
    val typeName: String?,
)
