package es.ja.chie.backoffice.model.repository.trws;

import es.ja.chie.backoffice.model.entity.trws.CondicionesResp;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de respuestas a las condiciones.
 */
@Repository
public interface CondicionesRespRepository extends JpaRepository<CondicionesResp, Long>, JpaSpecificationExecutor<CondicionesResp> {
}
