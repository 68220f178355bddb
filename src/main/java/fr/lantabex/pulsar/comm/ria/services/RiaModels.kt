package fr.lantabex.pulsar.comm.ria.services

/*
 * JSON models of the RIA resources; the facades hand them on whole, so they name no member.
 */

class BenefitResponse

class FaqResponse

class InsuranceResponse

class InsuranceAndAssistanceResponse

class VisaPromoBenefitsResponse

class NotMyNumberResponse

class Offers

class OffersEnt

class OfferEntitySingleInfo

class OffersImmp

class OffersLs

class OffersPro

class PublicFunctionItem

class StudentCategoryItem

class CuristItem

class TransferPrintableTemplate

class TransferWiseCurrencyItem

class TransferWiseFaqQuestionItem
