package es.ja.chie.backoffice.business.service.impl.registromediadores;

import es.ja.chie.backoffice.api.service.registromediadores.MediadorService;
import es.ja.chie.backoffice.business.service.impl.comun.BaseServiceImpl;
import es.ja.chie.backoffice.dto.registromediadores.MediadorDTO;
import es.ja.chie.backoffice.model.entity.impl.Mediador;
import org.springframework.stereotype.Service;

/**
 * Service for Mediador entities, typed to MediadorDTO through BaseServiceImpl. Its equality and
 * hash are value-based over the collaborators and state flags it reads through getters, not
 * identity-based.
 */
@Service
public class MediadorServiceImpl extends BaseServiceImpl<Mediador, MediadorDTO> implements MediadorService {



    @Override
    public boolean equals(final Object o) {
        if (o == this)
            return true;
        if (!(o instanceof MediadorServiceImpl))
            return false;
        MediadorServiceImpl other = (MediadorServiceImpl) o;
        // Asking the other object's canEqual keeps equals symmetric with subclasses. A subclass
        // that narrows canEqual makes the comparison false in both directions, not just one.
        if (!other.canEqual((Object) this))
            return false;
        Object this$mediadoresConverter = this.getMediadoresConverter();
        Object other$mediadoresConverter = other.getMediadoresConverter();
        // Two null values count as equal, and null against non-null counts as unequal. Every
        // reference field below follows this same rule.
        if (this$mediadoresConverter == null ? other$mediadoresConverter != null : !this$mediadoresConverter.equals(other$mediadoresConverter))
            return false;
        Object this$mediadoresRepository = this.getMediadoresRepository();
        Object other$mediadoresRepository = other.getMediadoresRepository();
        if (this$mediadoresRepository == null ? other$mediadoresRepository != null : !this$mediadoresRepository.equals(other$mediadoresRepository))
            return false;
        Object this$personaService = this.getPersonaService();
        Object other$personaService = other.getPersonaService();
        if (this$personaService == null ? other$personaService != null : !this$personaService.equals(other$personaService))
            return false;
        Object this$direccionService = this.getDireccionService();
        Object other$direccionService = other.getDireccionService();
        if (this$direccionService == null ? other$direccionService != null : !this$direccionService.equals(other$direccionService))
            return false;
        Object this$representacionService = this.getRepresentacionService();
        Object other$representacionService = other.getRepresentacionService();
        if (this$representacionService == null ? other$representacionService != null : !this$representacionService.equals(other$representacionService))
            return false;
        Object this$parametrosGeneralesService = this.getParametrosGeneralesService();
        Object other$parametrosGeneralesService = other.getParametrosGeneralesService();
        if (this$parametrosGeneralesService == null ? other$parametrosGeneralesService != null : !this$parametrosGeneralesService.equals(other$parametrosGeneralesService))
            return false;
        Object this$entidadService = this.getEntidadService();
        Object other$entidadService = other.getEntidadService();
        if (this$entidadService == null ? other$entidadService != null : !this$entidadService.equals(other$entidadService))
            return false;
        Object this$solicitudService = this.getSolicitudService();
        Object other$solicitudService = other.getSolicitudService();
        if (this$solicitudService == null ? other$solicitudService != null : !this$solicitudService.equals(other$solicitudService))
            return false;
        Object this$listaCancelacionService = this.getListaCancelacionService();
        Object other$listaCancelacionService = other.getListaCancelacionService();
        if (this$listaCancelacionService == null ? other$listaCancelacionService != null : !this$listaCancelacionService.equals(other$listaCancelacionService))
            return false;
        Object this$listaModificacionService = this.getListaModificacionService();
        Object other$listaModificacionService = other.getListaModificacionService();
        if (this$listaModificacionService == null ? other$listaModificacionService != null : !this$listaModificacionService.equals(other$listaModificacionService))
            return false;
        Object this$expedienteService = this.getExpedienteService();
        Object other$expedienteService = other.getExpedienteService();
        if (this$expedienteService == null ? other$expedienteService != null : !this$expedienteService.equals(other$expedienteService))
            return false;
        // The state flags are compared by value. Two instances whose collaborators match still
        // differ if any flag differs, so equality can change as these flags change.
        if (this.isContineErrores() != other.isContineErrores())
            return false;
        if (this.isValidacionMediador() != other.isValidacionMediador())
            return false;
        if (this.isValidacionEntidad() != other.isValidacionEntidad())
            return false;
        if (this.isValidacionPersona() != other.isValidacionPersona())
            return false;
        if (this.isValidacionDireccion() != other.isValidacionDireccion())
            return false;
        // Lists are compared with their own equals, so order and content both matter.
        Object this$listaIdentificacionRepresentantes = this.getListaIdentificacionRepresentantes();
        Object other$listaIdentificacionRepresentantes = other.getListaIdentificacionRepresentantes();
        if (this$listaIdentificacionRepresentantes == null ? other$listaIdentificacionRepresentantes != null : !this$listaIdentificacionRepresentantes.equals(other$listaIdentificacionRepresentantes))
            return false;
        Object this$entidadProcEsp = this.getEntidadProcEsp();
        Object other$entidadProcEsp = other.getEntidadProcEsp();
        if (this$entidadProcEsp == null ? other$entidadProcEsp != null : !this$entidadProcEsp.equals(other$entidadProcEsp))
            return false;
        return true;
    }

    /**
     * Overrides the base version so that only MediadorServiceImpl and its subclasses can match.
     * Any subclass that adds compared state should override this again.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof MediadorServiceImpl;
    }

    /**
     * Must hash exactly the fields equals compares, in the same null-aware way. Adding or removing
     * a field in one method without the other breaks the equals/hashCode contract. Because flags
     * and lists are included, the hash changes whenever they change. An instance held in a
     * hash-based collection is not found again after such a change.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $mediadoresConverter = this.getMediadoresConverter();
        // A null field adds 43, so with result starting at 1 and a null converter, result becomes
        // 1 * 59 + 43 = 102. Int overflow in later steps wraps silently, which is acceptable for a
        // hash.
        result = result * PRIME + ($mediadoresConverter == null ? 43 : $mediadoresConverter.hashCode());
        Object $mediadoresRepository = this.getMediadoresRepository();
        result = result * PRIME + ($mediadoresRepository == null ? 43 : $mediadoresRepository.hashCode());
        Object $personaService = this.getPersonaService();
        result = result * PRIME + ($personaService == null ? 43 : $personaService.hashCode());
        Object $direccionService = this.getDireccionService();
        result = result * PRIME + ($direccionService == null ? 43 : $direccionService.hashCode());
        Object $representacionService = this.getRepresentacionService();
        result = result * PRIME + ($representacionService == null ? 43 : $representacionService.hashCode());
        Object $parametrosGeneralesService = this.getParametrosGeneralesService();
        result = result * PRIME + ($parametrosGeneralesService == null ? 43 : $parametrosGeneralesService.hashCode());
        Object $entidadService = this.getEntidadService();
        result = result * PRIME + ($entidadService == null ? 43 : $entidadService.hashCode());
        Object $solicitudService = this.getSolicitudService();
        result = result * PRIME + ($solicitudService == null ? 43 : $solicitudService.hashCode());
        Object $listaCancelacionService = this.getListaCancelacionService();
        result = result * PRIME + ($listaCancelacionService == null ? 43 : $listaCancelacionService.hashCode());
        Object $listaModificacionService = this.getListaModificacionService();
        result = result * PRIME + ($listaModificacionService == null ? 43 : $listaModificacionService.hashCode());
        Object $expedienteService = this.getExpedienteService();
        result = result * PRIME + ($expedienteService == null ? 43 : $expedienteService.hashCode());
        // True adds 79 and false adds 97. Using distinct constants keeps the two states from
        // hashing alike.
        result = result * PRIME + (this.isContineErrores() ? 79 : 97);
        result = result * PRIME + (this.isValidacionMediador() ? 79 : 97);
        result = result * PRIME + (this.isValidacionEntidad() ? 79 : 97);
        result = result * PRIME + (this.isValidacionPersona() ? 79 : 97);
        result = result * PRIME + (this.isValidacionDireccion() ? 79 : 97);
        Object $listaIdentificacionRepresentantes = this.getListaIdentificacionRepresentantes();
        result = result * PRIME + ($listaIdentificacionRepresentantes == null ? 43 : $listaIdentificacionRepresentantes.hashCode());
        Object $entidadProcEsp = this.getEntidadProcEsp();
        result = result * PRIME + ($entidadProcEsp == null ? 43 : $entidadProcEsp.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Calls toString on every collaborator and list. The output grows with list contents, and
        // any collaborator whose toString leads back to this instance would recurse.
        return "MediadorServiceImpl(mediadoresConverter=" + this.getMediadoresConverter() + ", mediadoresRepository=" + this.getMediadoresRepository() + ", personaService=" + this.getPersonaService() + ", direccionService=" + this.getDireccionService() + ", representacionService=" + this.getRepresentacionService() + ", parametrosGeneralesService=" + this.getParametrosGeneralesService() + ", entidadService=" + this.getEntidadService() + ", solicitudService=" + this.getSolicitudService() + ", listaCancelacionService=" + this.getListaCancelacionService() + ", listaModificacionService=" + this.getListaModificacionService() + ", expedienteService=" + this.getExpedienteService() + ", contineErrores=" + this.isContineErrores() + ", validacionMediador=" + this.isValidacionMediador() + ", validacionEntidad=" + this.isValidacionEntidad() + ", validacionPersona=" + this.isValidacionPersona() + ", validacionDireccion=" + this.isValidacionDireccion() + ", listaIdentificacionRepresentantes=" + this.getListaIdentificacionRepresentantes() + ", entidadProcEsp=" + this.getEntidadProcEsp() + ")";
    }
}
