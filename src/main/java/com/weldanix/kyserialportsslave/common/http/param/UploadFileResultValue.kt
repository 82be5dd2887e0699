/*
 * Holds one upload-file result record as an immutable data class. Several fields are typed Any,
 * and both file address fields are nullable.
 */
package com.weldanix.kyserialportsslave.common.http.param

/**
 * Equality, hashCode and copy come from the data class and cover all nineteen properties,
 * including the Any-typed ones and the FileData list.
 */
data class UploadFileResultValue(
  val BeginTime: Any,
  val CreateTime: String,
  val CreateTime_Value: String,
  val EndTime: Any,
  val FileData: List<Any>,
  val Id: String,
  val IsForceUpdate: Int,
  val IsForceUpdateValue: String,
  val Size: Int,
  val Suffix: String,
  val SystemId: Int,
  val UpdateRemark: String,
  val UpdateRemarkEn: Any,
  val UpdateTime: String,
  val UpdateTime_Value: String,
  val Name: String,
  val FileAddress: String? ,
  val FileAddressV2: String?,
  val Versions: String
)
