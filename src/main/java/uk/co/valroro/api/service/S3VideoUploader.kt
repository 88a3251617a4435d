package uk.co.valroro.api.service

import uk.co.valroro.model.UserContent
import java.io.File

/** A video attachment (see [UploadedAttachment] for the upload stand-in). */
class S3VideoUploader(file: File) : UploadedAttachment(file, UserContent.Type.VIDEO)
