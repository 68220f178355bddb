/*
 * Converts an attachment result into a MessageAttachment, taking the name and content from the
 * result data and building the content type from two parts; a result without data gives the
 * no-argument MessageAttachment.
 */
package fr.lantabex.pulsar.contactred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.MsiAttachmentResult

fun MsiAttachmentResult.toMessageAttachment() : MessageAttachment {
    val resultData = this.resultData
    return if(resultData != null){

        // For example, primary image and secondary png give image/png.
        val contentTypeStr =
            resultData.contentTypePrimary + "/" + resultData.contentTypeSecundary

        MessageAttachment(
            name = resultData.fileName ,
            contentType = contentTypeStr,
            contentFile = resultData.content
        )
    }else {
        MessageAttachment()
    }
}
